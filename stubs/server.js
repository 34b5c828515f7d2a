#!/usr/bin/env node
// Stand-in for the portal's servers (api-user.portal.example, feed.portal.example and the media
// hosts), used by the tests and the start, not the real service.
//
//   node stubs/server.js [--pfx target/test-tls/server.p12] [--passphrase changeit]
//                        [--host 127.0.0.1] [--port 443] [--watch-stdin]
//
// One HTTPS server answers for every host, admin.portal.example's watermarked PDFs included; a
// hosts file maps them all to 127.0.0.1 and the request's Host header picks the service. State
// is loaded from seed.json and kept in memory for the run. It prints READY once listening and one
// "REQUEST <METHOD> <host><path>" line per request. With --watch-stdin it exits when its stdin
// closes.
'use strict';

const https = require('https');
const fs = require('fs');
const path = require('path');
const store = require('./store');
const apiUser = require('./api-user');
const feedService = require('./feed');

const MEDIA_HOSTS = ['media.example', 'cdn.example', 'cdn.portal.example', 'media.events.example', 'media.portal.example', 'images.example'];
const MAX_BODY = 20 * 1024 * 1024;

function parseArgs(argv) {
    const options = { pfx: 'target/test-tls/server.p12', passphrase: 'changeit', host: '127.0.0.1', port: 443, watchStdin: false };
    for (let i = 0; i < argv.length; i++) {
        const arg = argv[i];
        if (arg === '--watch-stdin') options.watchStdin = true;
        else if (['--pfx', '--passphrase', '--host', '--port'].includes(arg) && i + 1 < argv.length) options[arg.slice(2)] = argv[++i];
        else {
            console.error(`unknown argument: ${arg}`);
            process.exit(2);
        }
    }
    options.port = Number(options.port);
    // A relative key store path is relative to the repository root, not to the working directory.
    options.pfx = path.resolve(path.join(__dirname, '..'), options.pfx);
    return options;
}

function readBody(req) {
    return new Promise((resolve, reject) => {
        const chunks = [];
        let size = 0;
        req.on('data', (chunk) => {
            size += chunk.length;
            if (size > MAX_BODY) reject(Object.assign(new Error('body too large'), { status: 413 }));
            else chunks.push(chunk);
        });
        req.on('end', () => resolve(Buffer.concat(chunks)));
        req.on('error', reject);
    });
}

/**
 * Turns the raw request into { method, host, path, headers, body, form }: "form" is the FormData
 * of a multipart body (OkHttp replaces the Content-Type the app sets with the multipart one),
 * "body" the parsed JSON object otherwise ({} when empty).
 */
async function parseRequest(req, raw) {
    const url = new URL(req.url, 'https://stand-in');
    const parsed = { method: req.method, host: String(req.headers.host || '').replace(/:\d+$/, '').toLowerCase(),
        path: url.pathname, headers: req.headers, body: {}, form: null };
    const type = String(req.headers['content-type'] || '');
    if (/^multipart\/form-data/i.test(type)) {
        parsed.form = await new Response(raw, { headers: { 'content-type': type } }).formData();
    } else if (raw.length) {
        const body = JSON.parse(raw.toString('utf8'));
        if (!body || typeof body !== 'object' || Array.isArray(body)) throw Object.assign(new Error('not an object'), { status: 400 });
        parsed.body = body;
    }
    return parsed;
}

function send(res, status, body, type) {
    res.writeHead(status, { 'Content-Type': type, 'Content-Length': body.length, 'Cache-Control': 'no-store' });
    res.end(body);
}

function sendJson(res, status, json) {
    send(res, status, Buffer.from(JSON.stringify(json), 'utf8'), 'application/json; charset=utf-8');
}

function main() {
    const options = parseArgs(process.argv.slice(2));
    const state = store.load(path.join(__dirname, 'seed.json'));
    const services = { 'api-user.portal.example': apiUser(state), 'feed.portal.example': feedService(state) };

    let tls;
    try {
        tls = { pfx: fs.readFileSync(options.pfx), passphrase: options.passphrase };
        require('tls').createSecureContext(tls); // fails early on a missing file or a wrong passphrase
    } catch (e) {
        console.error(`cannot use the key store ${options.pfx}: ${e.message}`);
        process.exit(1);
    }

    const server = https.createServer(tls, async (req, res) => {
        const host = String(req.headers.host || '').replace(/:\d+$/, '').toLowerCase();
        console.log(`REQUEST ${req.method} ${host}${req.url}`);
        try {
            const raw = await readBody(req);
            if (MEDIA_HOSTS.includes(host)) {
                const file = (req.method === 'GET' || req.method === 'HEAD') && store.getMedia(host, new URL(req.url, 'https://x').pathname);
                if (!file) return send(res, 404, Buffer.from('Not found\n'), 'text/plain; charset=utf-8');
                return send(res, 200, file.body, file.type); // Node sends no body for HEAD
            }
            if (host === 'admin.portal.example') {
                // The watermark link: the PDF of the document asked for by id, with the username on it.
                const query = new URL(req.url, 'https://x').searchParams;
                const doc = req.url.startsWith('/dompdf/crea_wmark.php?') && state.docs.get(query.get('id') || '');
                if (!doc || doc.is_external_url) return send(res, 404, Buffer.from('Not found\n'), 'text/plain; charset=utf-8');
                return send(res, 200, store.docPdf(doc, query.get('username') || ''), 'application/pdf');
            }
            const service = services[host];
            if (!service) return sendJson(res, 404, { error: true, message: `host sconosciuto: ${host}` });
            let parsed;
            try {
                parsed = await parseRequest(req, raw);
            } catch (e) {
                return sendJson(res, e.status || 400, { error: true, message: 'Corpo della richiesta non valido' });
            }
            const answer = await service(parsed);
            sendJson(res, answer.status, answer.json);
        } catch (e) {
            console.error(`ERROR ${req.method} ${host}${req.url}: ${e.stack || e}`);
            if (!res.headersSent) sendJson(res, e.status || 500, { error: true, message: 'Errore interno del server' });
        }
    });

    server.on('error', (e) => {
        console.error(`cannot listen on ${options.host}:${options.port}: ${e.message}`);
        process.exit(1);
    });
    server.listen(options.port, options.host, () => console.log('READY'));

    if (options.watchStdin) {
        process.stdin.on('end', () => process.exit(0));
        process.stdin.on('close', () => process.exit(0));
        process.stdin.resume();
    }
}

main();
